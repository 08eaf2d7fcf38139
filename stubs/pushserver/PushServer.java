// Stand-in for the vendors' push servers (Huawei, Honor, OPPO, vivo, Xiaomi; servers that command
// devices, not rebuilt): a device reaches them over a connected network, and the token they give an
// app is derived from the vendor, the app's id/key and its package name. The push SDK stand-ins use it.
package pushserver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class PushServer {
    private PushServer() {
    }

    public static boolean reachable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static String token(Context context, String vendor, String... credentials) {
        String seed = vendor + "/" + String.join("/", credentials) + "/" + context.getPackageName();
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    /** A push setting that the SDK reads from the app's manifest meta-data, "" when absent. */
    public static String manifestValue(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : value.toString().trim();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
