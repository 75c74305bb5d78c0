/*
 * A bare fragment whose only state is a public MenuAdapter field.
 */
package com.sydevan.me.ui.home.menu.menu;

import androidx.fragment.app.Fragment;

import common.MenuAdapter;

/**
 * A page of the menu pager, showing its rows through adapter.
 */
public class MenuListFragment extends Fragment {
    public MenuAdapter adapter;
}
