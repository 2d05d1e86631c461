/*
 * Base for menu presenters. It keeps a context, an inflater and two layout ids from construction.
 * It answers false to every action-view expand or collapse request and stores the callback given
 * to it.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;

public abstract class AbstractMenuPresenter implements MenuPresenter {

    public Context hostContext;

    public int itemLayout;

    public MenuView menuView;

    public MenuPresenter.Callback presenterCallback;

    public int menuLayout;

    public MenuBuilder menu;

    public Context context;

    public LayoutInflater inflater;

    public AbstractMenuPresenter(Context context, int menuLayout, int itemLayout) {
        this.context = context;
        // The inflater is built once from the constructor's context and reused by subclasses.
        this.inflater = LayoutInflater.from(context);
        this.menuLayout = menuLayout;
        this.itemLayout = itemLayout;
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        // Returning false tells the menu that this presenter did not expand the item's action
        // view.
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        // Returning false likewise reports that no collapse was handled.
        return false;
    }
    
    @Override
    public void setCallback(MenuPresenter.Callback callback) {
        // The callback is kept for subclasses to call; a later call replaces it.
        this.presenterCallback = callback;
    }
}
