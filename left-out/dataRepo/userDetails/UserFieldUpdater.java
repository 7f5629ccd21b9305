/*
 * Adapts a Consumer callback into one AppUserRepo setter call on a fixed AppUser, chosen by the
 * fieldIndex given at construction; indexes 0 and 1 expect a String, 2 to 4 a Boolean, and any
 * other index an Integer, so a value of another type throws ClassCastException at the cast.
 */
package dataRepo.userDetails;

import java.util.function.Consumer;

// Passes a received value together with an AppUser on to AppUserRepo; fieldIndex picks the target method
public final class UserFieldUpdater implements Consumer {
  public final AppUser user;
  public final int fieldIndex;

  public UserFieldUpdater(AppUser user, int fieldIndex) {
    this.fieldIndex = fieldIndex;
    this.user = user;
  }

  @Override
  public final void accept(Object value) {
    switch (fieldIndex) {

      case 0:
        AppUserRepo.setText(user, (String) value);
        break;

      case 1:
        AppUserRepo.setCategoryText(user, (String) value);
        break;

      case 2:
        AppUserRepo.setFlag(user, (Boolean) value);
        break;

      case 3:
        AppUserRepo.setReferralFlag(user, (Boolean) value);
        break;

      case 4:
        AppUserRepo.setBonusFlag(user, (Boolean) value);
        break;

      default:
        AppUserRepo.setCount(user, (Integer) value);
        break;
    }
  }
}
