/*
 * getInstance casts the shared instance, so it throws unless App is the running application class.
 */
package com.valmeren.teacher;

import com.valmeren.student.lib.base.PLWApplication;

public class App extends PLWApplication {

    public static App getInstance() {
        return (App) PLWApplication.getInstance();
    }
}
