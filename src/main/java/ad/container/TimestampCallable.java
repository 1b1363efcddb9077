package ad.container;

import java.util.concurrent.Callable;

/**
 * Keeps a timestamp and formats it with GpsCoordinateFormatter.format only when call() runs.
 */
public class TimestampCallable implements Callable {

    public final long time;

    public TimestampCallable(long timestamp){
        time = timestamp;
    }

    @Override
    public Object call(){
        return GpsCoordinateFormatter.format(time);
    }
}
