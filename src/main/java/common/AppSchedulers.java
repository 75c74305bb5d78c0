/*
 * Exposes RxJava's shared IO scheduler under one static name.
 */
package common;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class AppSchedulers {
    public static final Scheduler io = Schedulers.io();
}
