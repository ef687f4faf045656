// Stand-in for XXPermissions' OnPermissionCallback (obfuscated c.i.a.d).
package c.i.a;

import java.util.List;

public interface d_2 {
    // onDenied: never is true when a denied permission will not be asked again
    void a(List<String> permissions, boolean never);

    // onGranted: all is true when every requested permission is granted
    void b(List<String> permissions, boolean all);
}
