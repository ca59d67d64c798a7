package ir.tapsell.sdk;

/**
 * Stand-in for the Tapsell SDK's TapsellShowOptions (ir.tapsell.sdk), which is not served here. It
 * keeps the settings; the stand-in ad has no screen they would change.
 */
public class TapsellShowOptions {

    private boolean backDisabled;
    private String backDisabledToastMessage;
    private int rotationMode;

    public void setBackDisabled(boolean backDisabled) {
        this.backDisabled = backDisabled;
    }

    public void setBackDisabledToastMessage(String backDisabledToastMessage) {
        this.backDisabledToastMessage = backDisabledToastMessage;
    }

    public void setRotationMode(int rotationMode) {
        this.rotationMode = rotationMode;
    }
}
