package app.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

/**
 * Maps support menu items and submenus to wrapper objects. Each cache is created on first use.
 */
public abstract class MenuWrapperBase
{
    public s.h_2<b0.b_2, MenuItem> itemCache;
    public s.h_2<b0.c_2, SubMenu> subMenuCache;
    public final Context context;

    public MenuWrapperBase(Context context)
    {
        this.context = context;
    }

    public final MenuItem wrapMenuItem(MenuItem menuitem)
    {
		MenuItem resultMenuItem;
		
		if (menuitem instanceof b0.b_2) {
			b0.b_2 supportItem = (b0.b_2) menuitem;
			if (itemCache == null) {
				itemCache = new s.h_2<>();
			}
			// On a cache hit the same wrapper is returned, so repeated calls for one item give the
			// identical object.
			resultMenuItem = itemCache.getOrDefault(menuitem, null);
			if (resultMenuItem == null) {
				resultMenuItem = new MenuItemWrapper(context, supportItem);
				itemCache.put(supportItem, resultMenuItem);
			}
			
			return resultMenuItem;
		}
		
		// Items of any other type are returned as they are, without a wrapper.
		return menuitem;
    }

    public final SubMenu wrapSubMenu(SubMenu submenu)
    {
		SubMenu resultMenuItem;
		
		if (submenu instanceof b0.c_2) {
			b0.c_2 supportItem = (b0.c_2) submenu;
			if (subMenuCache == null) {
				subMenuCache = new s.h_2<>();
			}
			resultMenuItem = subMenuCache.get(supportItem);
			if (resultMenuItem == null) {
				resultMenuItem = new SubMenuWrapper(context, supportItem);
				subMenuCache.put(supportItem, resultMenuItem);
			}
			
			return resultMenuItem;
		}
		
		// Submenus of any other type are returned as they are.
		return submenu;
    }
}
