/*
 * Closed set of singleton animals for the kitty game. Each carries a string id, a name read
 * through toStr from a string resource, an icon drawable, and an animation path passed to the
 * constructor. Every object implements Parcelable on its own: it writes one marker int, and its
 * CREATOR reads that int back and returns the same object. An animal that crosses a parcel
 * therefore still compares equal by identity.
 */
package qsbk.app.live.widget.game.kittygohome

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import app.core.ext.toStr
import qsbk.app.live.R
import app.animation.AnimalPath
import app.animation.ANIMAL_PATH_DOG_SUCCESS
import app.animation.ANIMAL_PATH_HORSE_SUCCESS
import app.animation.ANIMAL_PATH_SHEEP_SUCCESS
import app.animation.ANIMAL_PATH_SNAKE_SUCCESS
import app.animation.ANIMAL_PATH_TIGER_SUCCESS

/**
 * The private constructor limits subclasses to the nested objects. Kotlin objects initialize on
 * first access, so each name is resolved from resources at that moment and kept afterwards.
 */
@Keep
sealed class Animal private constructor(
    val id: String,
    val name: String,
    @DrawableRes
    val icon: Int,
    path: AnimalPath
) : Parcelable {

        /**
         * Fallback entry with icon 0, the Android value for no resource; it reuses the tiger path.
         */
        @SuppressLint("ParcelCreator")
        object Unknown : Animal("unknown", toStr(R.string.kitty_game_animal_unknown), 0, ANIMAL_PATH_TIGER_SUCCESS)

    {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes exactly one int, and createFromParcel must read exactly one back; otherwise later
         * fields in the same parcel would be read from the wrong offset.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Unknown?> = object : Parcelable.Creator<Unknown?> {
            // Discards the marker and returns the singleton rather than a new instance, so
            // when-branches and == checks stay valid after unparceling.
            override fun createFromParcel(source: Parcel): Unknown {
                source.readInt()
                return Unknown
            }
            // Returns an array of nulls of the requested size, which the nullable type parameter
            // allows.
            override fun newArray(size: Int): Array<Unknown?> {
                return arrayOfNulls(size)
            }
        }
    }

        @SuppressLint("ParcelCreator")
        object Dog : Animal("dog", toStr(R.string.kitty_game_animal_dog), R.drawable.ic_kitty_game_dog, ANIMAL_PATH_DOG_SUCCESS)

    {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Same one-int format as the other animals; the value 1 is never checked on read.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Dog?> = object : Parcelable.Creator<Dog?> {
            // Returns the Dog singleton, so identity survives the round trip.
            override fun createFromParcel(source: Parcel): Dog {
                source.readInt()
                return Dog
            }
            override fun newArray(size: Int): Array<Dog?> {
                return arrayOfNulls(size)
            }
        }
    }

        @SuppressLint("ParcelCreator")
        object Horse : Animal("horse", toStr(R.string.kitty_game_animal_horse), R.drawable.ic_kitty_game_horse, ANIMAL_PATH_HORSE_SUCCESS)


    {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Horse?> = object : Parcelable.Creator<Horse?> {
            override fun createFromParcel(source: Parcel): Horse {
                source.readInt()
                return Horse
            }
            override fun newArray(size: Int): Array<Horse?> {
                return arrayOfNulls(size)
            }
        }
    }

        @SuppressLint("ParcelCreator")
        object Sheep : Animal("sheep", toStr(R.string.kitty_game_animal_sheep), R.drawable.ic_kitty_game_sheep, ANIMAL_PATH_SHEEP_SUCCESS)


    {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Sheep?> = object : Parcelable.Creator<Sheep?> {
            override fun createFromParcel(source: Parcel): Sheep {
                source.readInt()
                return Sheep
            }
            override fun newArray(size: Int): Array<Sheep?> {
                return arrayOfNulls(size)
            }
        }
    }

        @SuppressLint("ParcelCreator")
        object Snake : Animal("snake", toStr(R.string.kitty_game_animal_snake), R.drawable.ic_kitty_game_snake, ANIMAL_PATH_SNAKE_SUCCESS)


    {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Snake?> = object : Parcelable.Creator<Snake?> {
            override fun createFromParcel(source: Parcel): Snake {
                source.readInt()
                return Snake
            }
            override fun newArray(size: Int): Array<Snake?> {
                return arrayOfNulls(size)
            }
        }
    }

        /**
         * Tiger uses the same path constant as Unknown.
         */
        @SuppressLint("ParcelCreator")
        object Tiger : Animal("tiger", toStr(R.string.kitty_game_animal_tiger), R.drawable.ic_kitty_game_tiger, ANIMAL_PATH_TIGER_SUCCESS)


    {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Tiger?> = object : Parcelable.Creator<Tiger?> {
            override fun createFromParcel(source: Parcel): Tiger {
                source.readInt()
                return Tiger
            }
            override fun newArray(size: Int): Array<Tiger?> {
                return arrayOfNulls(size)
            }
        }
    }
}
