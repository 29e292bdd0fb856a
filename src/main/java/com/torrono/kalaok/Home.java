/*
 * Holds one lazily created Home object that bundles a HomeInterface, a HomeModel and a
 * HomeController, so any code calling getInstance reaches the same three objects and the state
 * they keep.
 */
package com.torrono.kalaok;

import com.torrono.kalaok.control.HomeController;
import com.torrono.kalaok.control.HomeInterface;
import com.torrono.kalaok.model.HomeModel;

public class Home {
    static Home m_instance;
    HomeInterface m_homeInterface = new HomeInterface();    //with http
    HomeModel m_homeModel = new HomeModel();
    HomeController m_homeController = new HomeController();
    public static Home getInstance() {
        // The object is created on the first call only.
        if (m_instance == null) {
            m_instance = new Home();
        }
        return m_instance;
    }
    public HomeInterface getHomeInterface() {
        return m_homeInterface;
    }
    public HomeModel getHomeModel() {
        return m_homeModel;
    }
    public HomeController getHomeController() {
        return m_homeController;
    }
}
