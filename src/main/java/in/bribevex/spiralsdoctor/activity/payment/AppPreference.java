package in.bribevex.spiralsdoctor.activity.payment;

/** How the PayUmoney screen looks: its theme (-1: the app's default) and whether the app shows the result itself. */
public class AppPreference {
    public static int selectedTheme = -1;

    public boolean isOverrideResultScreen() {
        return true;
    }
}
