/*
 * The base of everything Display.setCurrent accepts; a subclass supplies the Android View that is
 * installed as content.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;

/**
 * Something Display can show: it gives the Android view that stands for it
 */
public abstract class Displayable {

	abstract View getView(Context context);
}
