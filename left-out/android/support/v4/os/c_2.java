/*
 * Rebuilds parcelled objects of sixteen types from one Parcelable.Creator, choosing the type by
 * the int a fixed at construction. newArray and createFromParcel switch on that same value, so one
 * instance always pairs arrays and objects of one type. Values 0 to 14 select one type each, and
 * every other value, negatives included, falls to the default. Each branch reads fields in a fixed
 * order that has to match the order they were written in, since a Parcel holds no field names.
 */
package android.support.v4.os;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.b1_2;
import androidx.fragment.app.g1_2;
import androidx.fragment.app.k1_2;
import androidx.recyclerview.widget.b2_2;
import androidx.recyclerview.widget.c2_2;
import androidx.recyclerview.widget.m0_2;
import androidx.versionedparcelable.ParcelImpl;

import java.util.ArrayList;
import java.util.Objects;

import parcels.ParcelState;

import result.AdProvider;
import result.ShareLinkResolver;

import savedstate.IntSavedState;

import toggle.ToggleSavedState;

import values.IntegerSavedState;

public final class c_2 implements Parcelable.Creator {
    /**
     * Type selector, set once by the constructor; it decides the branch in both methods.
     */
    public final int a;

    @Override
    public Object[] newArray(final int size) {
        switch (a) {

            case 0:
                return new ResultReceiver[size];
            case 1:
                return new androidx.fragment.app.b_2[size];
            case 2:
                return new androidx.fragment.app.c_2[size];
            case 3:
                return new b1_2[size];
            case 4:
                return new g1_2[size];
            case 5:
                return new k1_2[size];
            case 6:
                return new m0_2[size];
            case 7:
                return new b2_2[size];
            case 8:
                return new c2_2[size];
            case 9:
                return new AdProvider[size];
            case 10:
                return new ShareLinkResolver[size];
            case 11:
                return new IntSavedState[size];
            case 12:
                return new ToggleSavedState[size];
            case 13:
                return new ParcelState[size];
            case 14:
                return new ParcelImpl[size];

            // Any selector outside 0 to 14 lands here, matching the default of createFromParcel.
            default:
                return new IntegerSavedState[size];
        }
    }

    @Override
    public Object createFromParcel(final Parcel parcel) {
        switch (a) {

            case 0:
                return new ResultReceiver(parcel);
            case 1:
                return new androidx.fragment.app.b_2(parcel);
            case 2:
                return new androidx.fragment.app.c_2(parcel);
            case 3:
                final b1_2 entry = new b1_2();
                entry.a = parcel.readString();
                entry.b = parcel.readInt();
                return entry;
            case 4:
                // e, f and g get defaults first, but the reads below overwrite all three.
                final g1_2 managerState = new g1_2();
                managerState.e = null;
                managerState.f = new ArrayList<>();
                managerState.g = new ArrayList<>();
                managerState.a = parcel.createStringArrayList();
                managerState.b = parcel.createStringArrayList();
                // Nested objects are rebuilt through their own type's CREATOR, each consuming its
                // own part of the parcel in turn.
                managerState.c = parcel.createTypedArray(androidx.fragment.app.b_2.CREATOR);
                managerState.d = parcel.readInt();
                managerState.e = parcel.readString();
                managerState.f = parcel.createStringArrayList();
                managerState.g = parcel.createTypedArrayList(androidx.fragment.app.c_2.CREATOR);
                managerState.h = parcel.createTypedArrayList(b1_2.CREATOR);
                return managerState;
            case 5:
                return new k1_2(parcel);
            case 6:
                final m0_2 savedPosition = new m0_2();
                // The third int is a flag where only 1 means true: a parcel holding 1,5,1 gives c
                // true, and 1,5,2 gives c false.
                savedPosition.a = parcel.readInt();
                savedPosition.b = parcel.readInt();
                savedPosition.c = parcel.readInt() == 1;
                return savedPosition;
            case 7:
                final b2_2 item = new b2_2();
                item.a = parcel.readInt();
                item.b = parcel.readInt();
                item.d = parcel.readInt() == 1;
                // A length prefix comes before the array; with a count of 0 or less no array is
                // read and c keeps what the constructor set.
                final int count = parcel.readInt();
                if (count > 0) {
                    item.c = new int[count];
                    parcel.readIntArray(item.c);
                }
                return item;
            case 8:
                final c2_2 itemState = new c2_2();
                itemState.a = parcel.readInt();
                itemState.b = parcel.readInt();
                itemState.c = parcel.readInt();
                // Two length-prefixed arrays follow each other: c is the length of d and e the
                // length of f, so counts 2 then 0 fill d with two ints and read nothing into f.
                if (itemState.c > 0) {
                    itemState.d = new int[itemState.c];
                    parcel.readIntArray(itemState.d);
                }
                itemState.e = parcel.readInt();
                if (itemState.e > 0) {
                    itemState.f = new int[itemState.e];
                    parcel.readIntArray(itemState.f);
                }
                itemState.h = parcel.readInt() == 1;
                itemState.i = parcel.readInt() == 1;
                itemState.j = parcel.readInt() == 1;
                // The list comes last, after the three flags, and is read with the class loader of
                // b2_2.
                itemState.g = parcel.readArrayList(b2_2.class.getClassLoader());
                return itemState;
            case 9:
                return new AdProvider(parcel);
            case 10:
                // A missing IntentSender makes requireNonNull throw NullPointerException, while
                // the Intent may come back null; two ints follow it.
                return new ShareLinkResolver((IntentSender) Objects.requireNonNull(parcel.readParcelable(IntentSender.class.getClassLoader())), (Intent) parcel.readParcelable(Intent.class.getClassLoader()), parcel.readInt(), parcel.readInt());
            case 11:
                // The constructor reads the superclass state first, so the extra field has to be
                // the last thing written.
                final IntSavedState intState = new IntSavedState(parcel);
                intState.value = parcel.readInt();
                return intState;
            case 12:
                final ToggleSavedState toggleState = new ToggleSavedState(parcel);
                // Stored as one byte: 0 is false, any other value true.
                toggleState.flag = parcel.readByte() != 0;
                return toggleState;
            case 13:
                return new ParcelState(parcel);
            case 14:
                return new ParcelImpl(parcel);

            default:
                final IntegerSavedState integerState = new IntegerSavedState(parcel);
                // readValue may return null if null was written.
                integerState.value = (Integer) parcel.readValue(IntegerSavedState.class.getClassLoader());
                return integerState;
        }
    }

    public c_2(final int type) {
        this.a = type;
    }

}
