// Stand-in for the Tencent GDT ads SDK (outside SDK, not in this project): plain, no network.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
