// Stand-in for the framework that loads this platform (its maker's; not fetched): only named as a
// return type by HonorAccount.filterShareContent.
package cn.sharesdk.framework.a.b;

public class f {

    public static class a {
    }
}
