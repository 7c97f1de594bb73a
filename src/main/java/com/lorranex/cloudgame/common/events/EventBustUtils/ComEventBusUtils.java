/*
 * Routes registration, posting and cancelling of ComEventBusMessage events through EventBus's
 * default instance. initEventBusIndex must run before anything calls EventBus.getDefault(),
 * because installDefaultEventBus throws once a default bus already exists. The instance methods
 * hold no state of their own, so every caller of newInstance shares the same bus.
 */
package com.lorranex.cloudgame.common.events.EventBustUtils;

import com.lorranex.cloudgame.common.utils.ComLoggerUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public class ComEventBusUtils {

    /**
     * Created when the class loads, so newInstance returns this object.
     */
    private static volatile ComEventBusUtils mEventBusInstance = new ComEventBusUtils();

    private ComEventBusUtils() {
    }


    public static void initEventBusIndex(SubscriberInfoIndex... subscriberInfoIndexes) {
        // With no indexes the default bus is left alone and later built without any index.
        if (subscriberInfoIndexes != null && subscriberInfoIndexes.length > 0) {
            EventBusBuilder builder = EventBus.builder();
            for (SubscriberInfoIndex index : subscriberInfoIndexes) {
                builder.addIndex(index);
            }
            builder.installDefaultEventBus();
        }
    }

    public static ComEventBusUtils newInstance() {
        if (mEventBusInstance == null) {
            synchronized (ComEventBusUtils.class) {
                if (mEventBusInstance == null) {
                    mEventBusInstance = new ComEventBusUtils();
                }
            }
        }
        return mEventBusInstance;
    }

    public void cancleEvent(ComEventBusMessage msg) {
        // EventBus allows this only inside a subscriber that is handling this very event on the
        // posting thread; anywhere else it throws.
        EventBus.getDefault().cancelEventDelivery(msg);
    }

    public void register(Object subscriber) {
        // Checking first turns a repeated register into a no-op rather than the exception EventBus
        // raises for a second registration.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            ComLoggerUtils.getInstance().EShort("tag_event_register", "----:" + subscriber.getClass().getName());
            EventBus.getDefault().register(subscriber);
        }
    }

    public void sendEvent(ComEventBusMessage msg) {
        EventBus.getDefault().post(msg);

    }

    public void sendStickyEvent(ComEventBusMessage msg) {
        // The bus keeps the latest sticky event per class for subscribers that register later, so
        // each new sticky ComEventBusMessage replaces the previous one whatever its type string.
        EventBus.getDefault().postSticky(msg);
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }


}
