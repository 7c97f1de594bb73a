/*
 * Gives greenrobot EventBus a prebuilt map from each subscriber class to its subscriber methods,
 * so registration can find handlers without scanning by reflection. The static block fills the map
 * once, at class load, for the portrait, main and landscape game activities. getSubscriberInfo
 * then answers lookups from that map.
 */
package com.lorranex.cloudgame.game;

import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class GameEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument asks EventBus to check superclasses as well. A three-argument method
        // info gets the default priority 0 and is not sticky.
        putIndex(new SimpleSubscriberInfo(GamePortraitActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("gameEventMessage", ComEventBusMessage.class, ThreadMode.MAIN),
        }));

        // GameActivity's gameWebSocketEventMessage uses POSTING, so it runs on the thread that
        // posts the event. Its priority of 100 delivers it before default-priority subscribers of
        // the same event type. The other two handlers run on the main thread.
        putIndex(new SimpleSubscriberInfo(GameActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("gameWebSocketEventMessage", ComEventBusMessage.class, ThreadMode.POSTING, 100, false),
            new SubscriberMethodInfo("gameEventMessage", ComEventBusMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handlerEventMessage", ComEventBusMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GameLandscapeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("gameEventMessage", ComEventBusMessage.class, ThreadMode.MAIN),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // A class missing from the map gives null, meaning this index has no entry for it.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
