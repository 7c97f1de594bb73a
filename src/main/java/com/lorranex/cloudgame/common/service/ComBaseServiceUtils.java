package com.lorranex.cloudgame.common.service;

import android.app.Service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process registry of the SDK's running services: a service adds itself in onCreate and removes
 * itself in onDestroy, so the registry tells whether an instance is alive in this process.
 */
public class ComBaseServiceUtils {
    private static final ComBaseServiceUtils INSTANCE = new ComBaseServiceUtils();
    private final List<Service> mRunningServices = new CopyOnWriteArrayList<>();

    private ComBaseServiceUtils() {
    }

    public static ComBaseServiceUtils getInstance() {
        return INSTANCE;
    }

    public void addRuningService(Service service) {
        if (!mRunningServices.contains(service)) {
            mRunningServices.add(service);
        }
    }

    public void destroyRuningService(Service service) {
        mRunningServices.remove(service);
    }

    public boolean checkRuningServiceByName(String className) {
        for (Service service : mRunningServices) {
            if (service.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
