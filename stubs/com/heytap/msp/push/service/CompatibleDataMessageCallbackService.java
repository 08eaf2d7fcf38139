// Stand-in for the OPPO (HeyTap) push SDK's CompatibleDataMessageCallbackService (push SDK, not
// rebuilt): the same service for the older ColorOS push service.
package com.heytap.msp.push.service;

public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
