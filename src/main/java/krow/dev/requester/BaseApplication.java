/*
 * Application entry point that starts debug support, makes a Realm configuration at schema version
 * 1 the default, and then seeds the primary-key factory from a default Realm instance.
 */
package krow.dev.requester;

import android.app.Application;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import krow.dev.requester.util.DebugSupport;
import krow.dev.requester.util.PrimaryKeyFactory;

public class BaseApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    DebugSupport.start(this);

    Realm.init(this);
    RealmConfiguration configuration = new RealmConfiguration.Builder()
        .schemaVersion(1)
        .build();
    Realm.setDefaultConfiguration(configuration);
    // This must follow setDefaultConfiguration, because getDefaultInstance opens the Realm from
    // the configuration set on the line above.
    PrimaryKeyFactory.get().initialize(Realm.getDefaultInstance());
  }
}
