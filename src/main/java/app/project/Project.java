package app.project;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

/**
 * Project class
 *
 * Presents Project table entity.
 *
 */
@Entity(tableName = "project_table")
public final class Project implements Parcelable {
    /**
     * The stored form of the date: a millisecond timestamp in the device's time zone, which sorts
     * as text in time order.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Project id, used as primary key
     */
    @PrimaryKey(autoGenerate = true)
    public final int id;
    /**
     * Project name
     */
    public String name;
    /**
     * Project date
     */
    public final String date;
    /**
     * Project location
     */
    public String location;
    /**
     * The position that location holds ("latitude, longitude"), or null when it holds none.
     */
    @Ignore
    public final Double latitude;
    @Ignore
    public final Double longitude;

    public Project(final int id, final String name, final String date, final String location) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.location = location;
        String[] parts = location == null ? new String[0] : location.split(", ");
        this.latitude = parts.length == 2 ? Double.valueOf(parts[0]) : null;
        this.longitude = parts.length == 2 ? Double.valueOf(parts[1]) : null;
    }

    /**
     * A new project (id 0) from the date and the position it is saved with. The position is kept
     * only when both coordinates are known (non-zero) and the accuracy, when given, lies within 0
     * to 30 m; otherwise location is left empty.
     */
    @Ignore
    public Project(final String name, final Date date, final Double latitude, final Double longitude, final Float accuracy) {
        this(0, name, new SimpleDateFormat(DATE_FORMAT).format(date),
                latitude == null || longitude == null || latitude == 0.0 || longitude == 0.0
                        || (accuracy != null && !(0.0f <= accuracy && accuracy <= 30.0f))
                        ? "" : latitude + ", " + longitude);
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<Project> CREATOR = new ProjectCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Project)) {
            return false;
        }
        // Compares id first, then name, date and location, treating two nulls as equal.
        Project other = (Project) o;
        if (id != other.id) {
            return false;
        }
        if (!Intrinsics.areEqual(name, other.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(date, other.date)) {
            return false;
        }
        if (!Intrinsics.areEqual(location, other.location)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from id times 31, so id 2 gives 62, then folds in name and date. location must be
        // non-null here, because its hash is taken directly.
        int result = id * 31;
        result = (result + name.hashCode()) * 31;
        result = (result + date.hashCode()) * 31;
        return location.hashCode() + result;
    }

    @Override
    public String toString() {
        return new StringBuilder("Project(id=").append(id).append(", name=").append(name)
                .append(", date=").append(date).append(", location=").append(location).append(')').toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in ProjectCreator: id, name, date, location.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(date);
        dest.writeString(location);
    }

    public static final class ProjectCreator implements Parcelable.Creator<Project> {
        @Override
        public Project createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow the order that
            // writeToParcel wrote.
            return new Project(in.readInt(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public Project[] newArray(int size) {
            return new Project[size];
        }
    }
}
