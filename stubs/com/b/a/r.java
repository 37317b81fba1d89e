// Stand-in for an obfuscated 3D engine type (com.b.a.r) that only appears in the listener y's
// signature; the code calls nothing on it.
package com.b.a;

public class r {
}
