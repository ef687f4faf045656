// Stand-in for the Jieli jl_rcsp SDK's DeviceInfo.
package com.jieli.jl_rcsp.model;

public class DeviceInfo {
    public int getSdkType() {
        // Always 0 here, while the SDK's DeviceInfo gives the type the device reported.
        return 0;
    }
}
