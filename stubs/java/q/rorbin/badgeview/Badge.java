// Stand-in for BadgeView (q.rorbin.badgeview), which no registry serves: the badge a QBadgeView
// shows over the view it is bound to.
package q.rorbin.badgeview;

public interface Badge {

    Badge setBadgeNumber(int badgeNum);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeTextColor(int color);

    Badge setBadgeGravity(int gravity);

    void hide(boolean animate);
}
