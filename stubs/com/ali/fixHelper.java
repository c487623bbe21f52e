// Stand-in for the hot-fix packer's runtime. It registered the native bodies that the packer had
// stripped; those bodies are compiled in as Java now, so there is nothing left to register.
package com.ali;

public final class fixHelper {
    public static void fixfunc(int[] methodIds) {
    }
}
