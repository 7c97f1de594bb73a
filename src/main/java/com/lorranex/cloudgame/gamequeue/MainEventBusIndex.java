/*
 * Gives EventBus a ready-made table of subscriber methods, so it can look them up by class instead
 * of scanning classes by reflection. The static block fills the table once, when the class loads.
 */
package com.lorranex.cloudgame.gamequeue;

import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage;
import com.lorranex.cloudgame.gamequeue.manager.GameQueueManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MainEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // GameQueueManager is listed with one handler, handleGameQueueEvents(ComEventBusMessage),
        // run on the main thread. The name and parameter type must match the real method. The true
        // flag makes EventBus also check superclasses.
        putIndex(new SimpleSubscriberInfo(GameQueueManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleGameQueueEvents", ComEventBusMessage.class, ThreadMode.MAIN),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A class that is not in the table gets null, meaning this index has no data for it.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
