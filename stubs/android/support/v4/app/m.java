// Stand-in for the support library's notification compat class under its shrunk name
// android.support.v4.app.m; its builder m.d hands each call on to android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

public class m
{
    public static class d
    {
        private final Notification.Builder builder;

        public d(Context context)
        {
            builder = new Notification.Builder(context);
        }

        /** Content intent. */
        public d a(PendingIntent intent)
        {
            builder.setContentIntent(intent);
            return this;
        }

        /** Content view. */
        public d a(RemoteViews views)
        {
            builder.setContent(views);
            return this;
        }

        /** Title text. */
        public d a(CharSequence title)
        {
            builder.setContentTitle(title);
            return this;
        }

        /** Small icon. */
        public d a(int icon)
        {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Auto-cancel. */
        public d a(boolean autoCancel)
        {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Builds the notification. */
        public Notification a()
        {
            return builder.build();
        }
    }
}
