package so.onekey.lib.ble.utils;

public final class R {
    private R() {
    }
}
