package app.project;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.x0_2;

import hashing.Hashing;

import intrinsics.Intrinsics;

/**
 * Project class
 *
 * Presents Project table entity.
 *
 */
public final class Project implements Parcelable {
    /**
     * Project id, used as primary key
     */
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

    public Project(final int id, final String name, final String date, final String location) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.location = location;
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
        result = Hashing.combine(name, result, 31);
        result = Hashing.combine(date, result, 31);
        return location.hashCode() + result;
    }

    @Override
    public String toString() {
        return x0_2.g(android.support.v4.media.c_2.k("Project(id=").append(id).append(", name=").append(name)
                .append(", date=").append(date).append(", location="), location, ')');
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
