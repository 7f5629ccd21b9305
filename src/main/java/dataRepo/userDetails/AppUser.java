package dataRepo.userDetails;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

import java.io.Serializable;

/**
 * The app's single stored user record. Property ids and index flags live in MyObjectBox; the id
 * is self-assignable there (flags 129), and id 0 still asks the store for a new one on put.
 */
@Entity
public class AppUser implements Serializable {

    @Id(assignable = true)
    public long id;

    @Index
    public String userServerId;

    @Index
    public String userDeviceId;

    @Index
    public String name;

    @Index
    public String email;

    @Index
    public boolean isPremiumUser;

    public boolean hasReferralBonus;

    public int totalReferralsCount;

    @Index
    public boolean isBanned;

    public String countryCode;

    public String languageCode;

    public String locationCity;

    public String locationRegion;

    public String networkIsp;

    public String userIpAddress;

    public String continent;

    public String continentCode;

    public String zipCode;

    public String preferredCategories;

    public long lastSeenTimestamp;

    public double evaBalance;

    public int currentDownloadCycleCount;

    public int totalVideosDownloaded;

    public int totalAdsWatched;

    @Index
    public String connectedWalletAddress;

    public boolean isWalletConnected;

    public boolean isVipAdFree;
}
