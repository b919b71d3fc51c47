// Stand-in for the host platform's UserServiceHelper: the current user, set by the host part.
package kd.bos.servicehelper.user;

public class UserServiceHelper {

    private static long currentUserId;

    public static long getCurrentUserId() {
        return currentUserId;
    }

    public static void setCurrentUserId(long userId) {
        currentUserId = userId;
    }
}
