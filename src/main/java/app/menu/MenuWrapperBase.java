/*
 * Turns support-library menu items and submenus into framework MenuItem and SubMenu wrappers. Each
 * cache maps one source object to one wrapper, so wrapping the same object twice returns the same
 * wrapper. Inputs of any other type are returned unchanged. Both caches are created on first use.
 */
package app.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

public abstract class MenuWrapperBase
{
    public SimpleArrayMap<SupportMenuItem, MenuItem> itemCache;
    public SimpleArrayMap<SupportSubMenu, SubMenu> subMenuCache;
    public final Context context;

    public MenuWrapperBase(Context context)
    {
        this.context = context;
    }

    public final MenuItem wrapMenuItem(MenuItem menuitem)
    {
		MenuItem resultMenuItem;
		
		if (menuitem instanceof SupportMenuItem) {
			SupportMenuItem supportItem = (SupportMenuItem) menuitem;
			// The map is created only when the first support item arrives.
			if (itemCache == null) {
				itemCache = new SimpleArrayMap<>();
			}
			// A cache miss returns null, so a new wrapper is built and stored for next time.
			resultMenuItem = itemCache.getOrDefault(menuitem, null);
			if (resultMenuItem == null) {
				resultMenuItem = new MenuItemWrapperICS(context, supportItem);
				itemCache.put(supportItem, resultMenuItem);
			}
			
			return resultMenuItem;
		}
		
		// Plain framework items need no wrapper and pass through as given.
		return menuitem;
    }

    public final SubMenu wrapSubMenu(SubMenu submenu)
    {
		SubMenu resultMenuItem;
		
		if (submenu instanceof SupportSubMenu) {
			SupportSubMenu supportItem = (SupportSubMenu) submenu;
			if (subMenuCache == null) {
				subMenuCache = new SimpleArrayMap<>();
			}
			// get returns null on a miss, the same as getOrDefault with null above.
			resultMenuItem = subMenuCache.get(supportItem);
			if (resultMenuItem == null) {
				resultMenuItem = new SubMenuWrapper(context, supportItem);
				subMenuCache.put(supportItem, resultMenuItem);
			}
			
			return resultMenuItem;
		}
		
		// A submenu that is not a SupportSubMenu is returned as is.
		return submenu;
    }
}
