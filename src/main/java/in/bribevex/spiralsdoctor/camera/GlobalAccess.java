package in.bribevex.spiralsdoctor.camera;

/** Hands the path of the picture to crop to CropActivity. */
public class GlobalAccess {

    private static String imagePath;

    public static void setImagePath(String path) {
        imagePath = path;
    }

    public static String getImagePath() {
        return imagePath;
    }
}
