/*
 * Holds one banner image's URL, fixed at construction.
 */
package in.bribevex.spiralsdoctor.model;

public class Banner_Image {

    private String url;

    public Banner_Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
