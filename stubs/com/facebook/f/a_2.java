/* Stand-in for Facebook's SDK start-up: nothing to start here. */
package com.facebook.f;

public class a_2 {
    public static void a() {
    }
}
