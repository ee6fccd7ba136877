// Stand-in for the framework that loads this platform (its maker's; not fetched): runs work off the
// calling thread.
package cn.sharesdk.framework.utils;

public class j {

    public static abstract class a {
        public abstract void a();
    }

    public static void a(a task) {
        new Thread(task::a).start();
    }
}
