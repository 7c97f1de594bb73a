/*
 * A no-argument callback bound to a MainStore that runs one of thirty store actions selected by
 * kind and returns its result. The actions cover going back or leaving screens, phone, SMS and
 * third-party login, account deletion, image cache upkeep, clearing notices, and the favorites,
 * settings and catalog panels. Kinds 0 to 23 call HamsterAppKt$HamsterApp$8$1, and higher kinds
 * call HamsterAppKt$HamsterApp$8$1$1$2. No argument is read, so the store and the kind set at
 * construction are the only inputs.
 */
package rpc.hamster.android.ui;

import kotlin.jvm.functions.Function0;

import rpc.dw.android.data.MainStore;

// Shared store callback; kind picks which store action runs.
public final class StoreActionThunk implements Function0 {
    /**
     * Set once in the constructor, and nothing keeps it within 0 to 28. A value such as 40 or -1
     * reaches the default branch.
     */
    public final int kind;
    public final MainStore store;

    public StoreActionThunk(MainStore mainStore, int kind) {
        this.kind = kind;
        this.store = mainStore;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        MainStore mainStore = this.store;
        // Several kinds lead to back-style actions with similar names, including goBack,
        // goBackFromReviewScreen, leaveReviewScreen, leaveScreen, returnToPreviousScreen,
        // backFromSettings and navigateBackFromDetail. Each calls a distinct function, so the
        // exact number chosen matters.
        switch (kind) {
            case 0:
                return HamsterAppKt$HamsterApp$8$1.goBack(mainStore);
            case 1:
                return HamsterAppKt$HamsterApp$8$1.deleteAccount(mainStore);
            case 2:
                return HamsterAppKt$HamsterApp$8$1.refreshImageCacheSize(mainStore);
            case 3:
                return HamsterAppKt$HamsterApp$8$1.clearImageCache(mainStore);
            case 4:
                return HamsterAppKt$HamsterApp$8$1.dismissGameDetail(mainStore);
            case 5:
                return HamsterAppKt$HamsterApp$8$1.closeFavorites(mainStore);
            case 6:
                return HamsterAppKt$HamsterApp$8$1.openLoginFromGame(mainStore);
            case 7:
                return HamsterAppKt$HamsterApp$8$1.sendSmsCode(mainStore);
            case 8:
                return HamsterAppKt$HamsterApp$8$1.clearDetailNotice(mainStore);
            case 9:
                return HamsterAppKt$HamsterApp$8$1.dismissStartGameReminder(mainStore);
            case 10:
                return HamsterAppKt$HamsterApp$8$1.goBackFromReviewScreen(mainStore);
            case 11:
                return HamsterAppKt$HamsterApp$8$1.leaveReviewScreen(mainStore);
            case 12:
                return HamsterAppKt$HamsterApp$8$1.leaveScreen(mainStore);
            case 13:
                return HamsterAppKt$HamsterApp$8$1.openLoginForReview(mainStore);
            case 14:
                return HamsterAppKt$HamsterApp$8$1.submitPhoneLogin(mainStore);
            case 15:
                return HamsterAppKt$HamsterApp$8$1.clearReviewThreadNotice(mainStore);
            case 16:
                return HamsterAppKt$HamsterApp$8$1.startWechatLogin(mainStore);
            case 17:
                return HamsterAppKt$HamsterApp$8$1.startQqLogin(mainStore);
            case 18:
                return HamsterAppKt$HamsterApp$8$1.toggleAuthAgreement(mainStore);
            case 19:
                return HamsterAppKt$HamsterApp$8$1.returnToPreviousScreen(mainStore);
            case 20:
                return HamsterAppKt$HamsterApp$8$1.performStoreAction(mainStore);
            case 21:
                return HamsterAppKt$HamsterApp$8$1.backFromSettings(mainStore);
            case 22:
                return HamsterAppKt$HamsterApp$8$1.navigateBackFromDetail(mainStore);
            case 23:
                return HamsterAppKt$HamsterApp$8$1.sendAccountDeletionCode(mainStore);
            case 24:
                return HamsterAppKt$HamsterApp$8$1$1$2.openLogin(mainStore);
            case 25:
                return HamsterAppKt$HamsterApp$8$1$1$2.openSearchFromPanel(mainStore);
            case 26:
                return HamsterAppKt$HamsterApp$8$1$1$2.openFavorites(mainStore);
            case 27:
                return HamsterAppKt$HamsterApp$8$1$1$2.logout(mainStore);
            case 28:
                return HamsterAppKt$HamsterApp$8$1$1$2.openSettingsPrivacy(mainStore);
            // Kind 29 and any unmatched value retry loading the catalog.
            default:
                return HamsterAppKt$HamsterApp$8$1$1$2.retryCatalog(mainStore);
        }
    }
}
