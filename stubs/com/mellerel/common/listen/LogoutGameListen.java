// Stand-in for the aggregation host's exit listener, which the game hands in.
package com.mellerel.common.listen;

public interface LogoutGameListen {
    void exit();

    void cancel();
}
