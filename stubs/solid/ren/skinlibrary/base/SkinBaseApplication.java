// Stand-in for the skin library's SkinBaseApplication (solid.ren.skinlibrary), not served by any
// registry. The app loads no skins, so the base application adds nothing to Application.
package solid.ren.skinlibrary.base;

import android.app.Application;

public class SkinBaseApplication extends Application {
}
