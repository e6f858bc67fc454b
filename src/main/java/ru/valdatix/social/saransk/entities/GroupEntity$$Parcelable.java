/*
 * Converts a GroupEntity to and from an Android Parcel, one record per instance, with
 * back-references through a shared IdentityCollection. Each write emits an identity key, then
 * thirteen fields in a fixed order, and read takes them in that same order. Booleans travel as the
 * ints 1 or 0, and the nullable wall travels as a marker plus an optional value.
 */
package ru.valdatix.social.saransk.entities;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class GroupEntity$$Parcelable implements Parcelable, ParcelWrapper<ru.valdatix.social.saransk.entities.GroupEntity> {

  private ru.valdatix.social.saransk.entities.GroupEntity groupEntity$$0;

  public GroupEntity$$Parcelable(ru.valdatix.social.saransk.entities.GroupEntity groupEntity) {
    groupEntity$$0 = groupEntity;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(groupEntity$$0, parcel, flags, new IdentityCollection());
  }

  /**
   * An instance already in identityMap is written as just its key, so shared references stay a
   * single object after reading.
   */
  public static void write(ru.valdatix.social.saransk.entities.GroupEntity groupEntity, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(groupEntity);
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    parcel.writeInt(identityMap.put(groupEntity));
    // Written as 1 or 0; read treats only 1 as true.
    parcel.writeInt(groupEntity.internal ? 1 : 0);
    parcel.writeString(groupEntity.photo_50);
    parcel.writeString(groupEntity.type);
    parcel.writeInt(groupEntity.isGroupMember ? 1 : 0);
    parcel.writeString(groupEntity.screen_name);
    parcel.writeString(groupEntity.name);
    parcel.writeInt(groupEntity.members_count);
    parcel.writeInt(groupEntity.can_post);
    parcel.writeInt(groupEntity.id);
    parcel.writeString(groupEntity.photo_100);
    parcel.writeString(groupEntity.photo_200);
    // Since wall can be null, a marker comes before it: -1 alone for null, or 1 followed by the
    // value. For example, wall 5 writes 1 then 5, while null writes only -1.
    if (groupEntity.wall == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel.writeInt(groupEntity.wall);
    }
    parcel.writeInt(groupEntity.is_closed);
  }

  @Override
  public ru.valdatix.social.saransk.entities.GroupEntity getParcel() {
    return groupEntity$$0;
  }

  public static final Parcelable.Creator<GroupEntity$$Parcelable> CREATOR = new Parcelable.Creator<GroupEntity$$Parcelable>() {
    @Override
    public GroupEntity$$Parcelable createFromParcel(Parcel parcel) {
      return new GroupEntity$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public GroupEntity$$Parcelable[] newArray(int size) {
      return new GroupEntity$$Parcelable[size];
    }
  };

  public static ru.valdatix.social.saransk.entities.GroupEntity read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A known key returns that same instance, and a key that is still only reserved signals a
    // reference loop.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ru.valdatix.social.saransk.entities.GroupEntity) identityMap.get(identity);
    }
    // The empty group is reserved and stored first, so a reference met while reading its fields
    // resolves to this instance.
    int key = identityMap.reserve();
    ru.valdatix.social.saransk.entities.GroupEntity group = new ru.valdatix.social.saransk.entities.GroupEntity();
    identityMap.put(key, group);
    group.internal = parcel.readInt() == 1;
    group.photo_50 = parcel.readString();
    group.type = parcel.readString();
    group.isGroupMember = parcel.readInt() == 1;
    group.screen_name = parcel.readString();
    group.name = parcel.readString();
    group.members_count = parcel.readInt();
    group.can_post = parcel.readInt();
    group.id = parcel.readInt();
    group.photo_100 = parcel.readString();
    group.photo_200 = parcel.readString();
    // The marker is read first. A negative marker means null and no second int is taken; any other
    // marker reads the value, keeping the reads in step with write.
    group.wall = parcel.readInt() < 0 ? null : parcel.readInt();
    group.is_closed = parcel.readInt();
    ru.valdatix.social.saransk.entities.GroupEntity groupEntity = group;
    identityMap.put(identity, groupEntity);
    return groupEntity;
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
