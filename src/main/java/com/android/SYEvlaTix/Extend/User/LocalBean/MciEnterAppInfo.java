/*
 * Data received when entering the app: a list of face ad items and the version information, each
 * held as given with no checks.
 */
package com.android.SYEvlaTix.Extend.User.LocalBean;

import java.util.List;

public class MciEnterAppInfo {

    private List<MciFaceAdItem> LFaceAd;

    private MciVersionInfo OVersionInfo;

    public List<MciFaceAdItem> getLFaceAd() {
        return LFaceAd;
    }

    public void setLFaceAd(List<MciFaceAdItem> LFaceAd) {
        this.LFaceAd = LFaceAd;
    }

    public MciVersionInfo getOVersionInfo() {
        return OVersionInfo;
    }

    public void setOVersionInfo(MciVersionInfo OVersionInfo) {
        this.OVersionInfo = OVersionInfo;
    }
}
