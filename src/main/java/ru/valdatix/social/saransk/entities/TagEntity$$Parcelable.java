/*
 * Parcels a TagEntity by writing an identity key, then category_id, group_id, name, id and key,
 * and reads them back in that order. An IdentityCollection shared across one write or read lets an
 * instance seen twice be stored once and returned as the same object. Changing the order on one
 * side only shifts every later field.
 */
package ru.valdatix.social.saransk.entities;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TagEntity$$Parcelable implements Parcelable, ParcelWrapper<ru.valdatix.social.saransk.entities.TagEntity> {

  private ru.valdatix.social.saransk.entities.TagEntity tagEntity$$0;

  public TagEntity$$Parcelable(ru.valdatix.social.saransk.entities.TagEntity tagEntity) {
    tagEntity$$0 = tagEntity;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(tagEntity$$0, parcel, flags, new IdentityCollection());
  }

  /**
   * An instance already recorded under identityMap is written as its key alone. For example, a
   * second write of a tag first stored as k adds just k.
   */
  public static void write(ru.valdatix.social.saransk.entities.TagEntity tagEntity, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(tagEntity);
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    parcel.writeInt(identityMap.put(tagEntity));
    parcel.writeInt(tagEntity.category_id);
    parcel.writeInt(tagEntity.group_id);
    parcel.writeString(tagEntity.name);
    parcel.writeInt(tagEntity.id);
    parcel.writeString(tagEntity.key);
  }

  @Override
  public ru.valdatix.social.saransk.entities.TagEntity getParcel() {
    return tagEntity$$0;
  }

  public static final Parcelable.Creator<TagEntity$$Parcelable> CREATOR = new Parcelable.Creator<TagEntity$$Parcelable>() {
    @Override
    public TagEntity$$Parcelable createFromParcel(Parcel parcel) {
      return new TagEntity$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public TagEntity$$Parcelable[] newArray(int size) {
      return new TagEntity$$Parcelable[size];
    }
  };

  public static ru.valdatix.social.saransk.entities.TagEntity read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // The key exists but is only reserved, meaning this tag is still being read, so the loop
      // cannot be resolved.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ru.valdatix.social.saransk.entities.TagEntity) identityMap.get(identity);
    }
    // The empty tag is stored under the reserved key before its fields are read. Afterwards it is
    // also stored under the parcel's key.
    int key = identityMap.reserve();
    ru.valdatix.social.saransk.entities.TagEntity tag = new ru.valdatix.social.saransk.entities.TagEntity();
    identityMap.put(key, tag);
    tag.category_id = parcel.readInt();
    tag.group_id = parcel.readInt();
    tag.name = parcel.readString();
    tag.id = parcel.readInt();
    tag.key = parcel.readString();
    ru.valdatix.social.saransk.entities.TagEntity tagEntity = tag;
    identityMap.put(identity, tagEntity);
    return tagEntity;
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
