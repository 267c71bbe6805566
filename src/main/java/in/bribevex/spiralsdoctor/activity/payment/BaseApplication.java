package in.bribevex.spiralsdoctor.activity.payment;

import android.app.Application;

/** The application; it holds the PayUmoney account in use (PRODUCTION until set). */
public class BaseApplication extends Application {
    private AppEnvironment appEnvironment = AppEnvironment.PRODUCTION;

    public AppEnvironment getAppEnvironment() {
        return appEnvironment;
    }

    public void setAppEnvironment(AppEnvironment appEnvironment) {
        this.appEnvironment = appEnvironment;
    }
}
