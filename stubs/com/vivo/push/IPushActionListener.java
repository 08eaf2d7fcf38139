// Stand-in for vivo's push SDK IPushActionListener (push SDK, not rebuilt).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
