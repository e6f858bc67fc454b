/*
 * Wraps a CategoryEntity as an Android Parcelable, writing its six fields to a Parcel and
 * rebuilding an entity from one. Both write and read pass an IdentityCollection along, so an
 * instance met twice is written once and later referred to by its key. The field order in write
 * must match read exactly, or every later value lands in the wrong field.
 */
package ru.valdatix.social.saransk.entities;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CategoryEntity$$Parcelable implements Parcelable, ParcelWrapper<ru.valdatix.social.saransk.entities.CategoryEntity> {

  private ru.valdatix.social.saransk.entities.CategoryEntity categoryEntity$$0;

  public CategoryEntity$$Parcelable(ru.valdatix.social.saransk.entities.CategoryEntity categoryEntity) {
    categoryEntity$$0 = categoryEntity;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(categoryEntity$$0, parcel, flags, new IdentityCollection());
  }

  /**
   * A key other than -1 means this instance was already written under the same identityMap, so
   * only its key is emitted. For example, if the first write stored key k, a second write of the
   * same entity adds just the int k.
   */
  public static void write(ru.valdatix.social.saransk.entities.CategoryEntity categoryEntity, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(categoryEntity);
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    // The key goes first because read takes one int before any field to decide between a
    // back-reference and a full record.
    parcel.writeInt(identityMap.put(categoryEntity));
    parcel.writeString(categoryEntity.image);
    parcel.writeString(categoryEntity.repostText);
    parcel.writeString(categoryEntity.name);
    parcel.writeInt(categoryEntity.colorValue);
    parcel.writeInt(categoryEntity.id);
    parcel.writeString(categoryEntity.type);
  }

  @Override
  public ru.valdatix.social.saransk.entities.CategoryEntity getParcel() {
    return categoryEntity$$0;
  }

  public static final Parcelable.Creator<CategoryEntity$$Parcelable> CREATOR = new Parcelable.Creator<CategoryEntity$$Parcelable>() {
    @Override
    public CategoryEntity$$Parcelable createFromParcel(Parcel parcel) {
      return new CategoryEntity$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public CategoryEntity$$Parcelable[] newArray(int size) {
      return new CategoryEntity$$Parcelable[size];
    }
  };

  /**
   * Returns the instance already built when the key was seen before, so shared references come
   * back as one object.
   */
  public static ru.valdatix.social.saransk.entities.CategoryEntity read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A key that is only reserved belongs to an entity still being read, which means a reference
      // loop that cannot be resolved.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ru.valdatix.social.saransk.entities.CategoryEntity) identityMap.get(identity);
    }
    // The reserved slot gets the empty entity before fields are read. Afterwards the same instance
    // is also stored under the key read from the parcel.
    int key = identityMap.reserve();
    ru.valdatix.social.saransk.entities.CategoryEntity category = new ru.valdatix.social.saransk.entities.CategoryEntity();
    identityMap.put(key, category);
    category.image = parcel.readString();
    category.repostText = parcel.readString();
    category.name = parcel.readString();
    category.colorValue = parcel.readInt();
    category.id = parcel.readInt();
    category.type = parcel.readString();
    ru.valdatix.social.saransk.entities.CategoryEntity categoryEntity = category;
    identityMap.put(identity, categoryEntity);
    return categoryEntity;
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
