/*
 * Writes a CityEntity into an Android Parcel and reads it back through Parceler's
 * IdentityCollection, which gives each instance a key. An object met again in the same pass is
 * written as its key alone and read back as the same object. writeToParcel and CREATOR each start
 * a fresh collection and pass it to the static write and read, which are public so a caller can
 * pass a shared one instead.
 */
package ru.valdatix.social.saransk.entities;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CityEntity$$Parcelable implements Parcelable, ParcelWrapper<ru.valdatix.social.saransk.entities.CityEntity> {

  private ru.valdatix.social.saransk.entities.CityEntity cityEntity$$0;

  public CityEntity$$Parcelable(ru.valdatix.social.saransk.entities.CityEntity cityEntity) {
    cityEntity$$0 = cityEntity;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(cityEntity$$0, parcel, flags, new IdentityCollection());
  }

  /**
   * The int key goes out first, then latitude, name, id and longitude. read() expects exactly this
   * order, so the two methods must change together.
   */
  public static void write(ru.valdatix.social.saransk.entities.CityEntity cityEntity, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(cityEntity);
    // The entity was already written in this pass, so only its key goes out, and read() returns
    // the instance it built for that key.
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    parcel.writeInt(identityMap.put(cityEntity));
    parcel.writeDouble(cityEntity.latitude);
    parcel.writeString(cityEntity.name);
    parcel.writeInt(cityEntity.id);
    parcel.writeDouble(cityEntity.longitude);
  }

  @Override
  public ru.valdatix.social.saransk.entities.CityEntity getParcel() {
    return cityEntity$$0;
  }

  public static final Parcelable.Creator<CityEntity$$Parcelable> CREATOR = new Parcelable.Creator<CityEntity$$Parcelable>() {
    @Override
    public CityEntity$$Parcelable createFromParcel(Parcel parcel) {
      return new CityEntity$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public CityEntity$$Parcelable[] newArray(int size) {
      return new CityEntity$$Parcelable[size];
    }
  };

  public static ru.valdatix.social.saransk.entities.CityEntity read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A key still reserved means its object is being built further up this same read and has no
    // finished instance to return yet.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ru.valdatix.social.saransk.entities.CityEntity) identityMap.get(identity);
    }
    // The slot is reserved before the fields are read, so a nested reference back to this object
    // is caught by the check above instead of building it twice.
    int key = identityMap.reserve();
    ru.valdatix.social.saransk.entities.CityEntity city = new ru.valdatix.social.saransk.entities.CityEntity();
    identityMap.put(key, city);
    city.latitude = parcel.readDouble();
    city.name = parcel.readString();
    city.id = parcel.readInt();
    city.longitude = parcel.readDouble();
    ru.valdatix.social.saransk.entities.CityEntity cityEntity = city;
    // The finished entity is stored under the key read from the Parcel, so a later back-reference
    // with that key returns this same object.
    identityMap.put(identity, cityEntity);
    return cityEntity;
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
