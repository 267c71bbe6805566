package in.bribevex.spiralsdoctor.custom;

/** The crop screen's options. */
public final class CropImageView {

    private CropImageView() {
    }

    /** When the crop window shows its guidelines. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
