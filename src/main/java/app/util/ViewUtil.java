/*
 * Changes a view's visibility only when it differs and returns true only then; a null view returns
 * false.
 */
package app.util;

import android.view.View;

public class ViewUtil
{
	public static boolean setVisibilityIfChanged(View view, int visibility)
	{
		if (view == null)
		{
			return false;
		}
		int currentVisibility = view.getVisibility();
		if (currentVisibility == visibility)
		{
			return false;
		}
		view.setVisibility(visibility);
		return true;
	}

}
