/*
 * Parcels a PostEntity, which carries only a post id. Write emits an identity key from the shared
 * IdentityCollection and then the id. Read rebuilds the entity from those same two ints, or
 * returns the instance already read when the key is known. The key always comes before the id, so
 * reader and writer must keep that order.
 */
package ru.valdatix.social.saransk.entities;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PostEntity$$Parcelable implements Parcelable, ParcelWrapper<ru.valdatix.social.saransk.entities.PostEntity> {

  private ru.valdatix.social.saransk.entities.PostEntity postEntity$$0;

  public PostEntity$$Parcelable(ru.valdatix.social.saransk.entities.PostEntity postEntity) {
    postEntity$$0 = postEntity;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(postEntity$$0, parcel, flags, new IdentityCollection());
  }

  /**
   * If the first write of an entity stored key k, writing it again with the same identityMap adds
   * only k and no id.
   */
  public static void write(ru.valdatix.social.saransk.entities.PostEntity postEntity, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(postEntity);
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    parcel.writeInt(identityMap.put(postEntity));
    parcel.writeInt(postEntity.post_id);
  }

  @Override
  public ru.valdatix.social.saransk.entities.PostEntity getParcel() {
    return postEntity$$0;
  }

  public static final Parcelable.Creator<PostEntity$$Parcelable> CREATOR = new Parcelable.Creator<PostEntity$$Parcelable>() {
    @Override
    public PostEntity$$Parcelable createFromParcel(Parcel parcel) {
      return new PostEntity$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public PostEntity$$Parcelable[] newArray(int size) {
      return new PostEntity$$Parcelable[size];
    }
  };

  public static ru.valdatix.social.saransk.entities.PostEntity read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A key that is reserved but not yet filled belongs to an entity still being built, so
      // reading cannot go on.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ru.valdatix.social.saransk.entities.PostEntity) identityMap.get(identity);
    }
    // The empty post is placed in the reserved slot before its id is read. It is then stored under
    // the parcel's key, so later references to that key return it.
    int key = identityMap.reserve();
    ru.valdatix.social.saransk.entities.PostEntity post = new ru.valdatix.social.saransk.entities.PostEntity();
    identityMap.put(key, post);
    post.post_id = parcel.readInt();
    ru.valdatix.social.saransk.entities.PostEntity postEntity = post;
    identityMap.put(identity, postEntity);
    return postEntity;
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
