// Stand-in for the BACnet stack this project is built on (see README, stubs/): not the maker's code.
package com.selletor.bacnet.basepdu;

/**
 * BACnetEngineeringUnits 0 .. 104. The tag name is the constant's name with hyphens:
 * degreesCelsius is "degrees-celsius".
 */
public class BACnetEngineeringUnits extends Enumerated {

    public static final int squareMeters = 0;
    public static final int squareFeet = 1;
    public static final int milliamperes = 2;
    public static final int amperes = 3;
    public static final int ohms = 4;
    public static final int volts = 5;
    public static final int kilovolts = 6;
    public static final int megavolts = 7;
    public static final int voltAmperes = 8;
    public static final int kilovoltAmperes = 9;
    public static final int megavoltAmperes = 10;
    public static final int voltAmperesReactive = 11;
    public static final int kilovoltAmperesReactive = 12;
    public static final int megavoltAmperesReactive = 13;
    public static final int degreesPhase = 14;
    public static final int powerFactor = 15;
    public static final int joules = 16;
    public static final int kilojoules = 17;
    public static final int wattHours = 18;
    public static final int kilowattHours = 19;
    public static final int btus = 20;
    public static final int therms = 21;
    public static final int tonHours = 22;
    public static final int joulesPerKilogramDryAir = 23;
    public static final int btusPerPoundDryAir = 24;
    public static final int cyclesPerHour = 25;
    public static final int cyclesPerMinute = 26;
    public static final int hertz = 27;
    public static final int gramsOfWaterPerKilogramDryAir = 28;
    public static final int percentRelativeHumidity = 29;
    public static final int millimeters = 30;
    public static final int meters = 31;
    public static final int inches = 32;
    public static final int feet = 33;
    public static final int wattsPerSquareFoot = 34;
    public static final int wattsPerSquareMeter = 35;
    public static final int lumens = 36;
    public static final int luxes = 37;
    public static final int footCandles = 38;
    public static final int kilograms = 39;
    public static final int poundsMass = 40;
    public static final int tons = 41;
    public static final int kilogramsPerSecond = 42;
    public static final int kilogramsPerMinute = 43;
    public static final int kilogramsPerHour = 44;
    public static final int poundsMassPerMinute = 45;
    public static final int poundsMassPerHour = 46;
    public static final int watts = 47;
    public static final int kilowatts = 48;
    public static final int megawatts = 49;
    public static final int btusPerHour = 50;
    public static final int horsepower = 51;
    public static final int tonsRefrigeration = 52;
    public static final int pascals = 53;
    public static final int kilopascals = 54;
    public static final int bars = 55;
    public static final int poundsForcePerSquareInch = 56;
    public static final int centimetersOfWater = 57;
    public static final int inchesOfWater = 58;
    public static final int millimetersOfMercury = 59;
    public static final int centimetersOfMercury = 60;
    public static final int inchesOfMercury = 61;
    public static final int degreesCelsius = 62;
    public static final int degreesKelvin = 63;
    public static final int degreesFahrenheit = 64;
    public static final int degreeDaysCelsius = 65;
    public static final int degreeDaysFahrenheit = 66;
    public static final int years = 67;
    public static final int months = 68;
    public static final int weeks = 69;
    public static final int days = 70;
    public static final int hours = 71;
    public static final int minutes = 72;
    public static final int seconds = 73;
    public static final int metersPerSecond = 74;
    public static final int kilometersPerHour = 75;
    public static final int feetPerSecond = 76;
    public static final int feetPerMinute = 77;
    public static final int milesPerHour = 78;
    public static final int cubicFeet = 79;
    public static final int cubicMeters = 80;
    public static final int imperialGallons = 81;
    public static final int liters = 82;
    public static final int usGallons = 83;
    public static final int cubicFeetPerMinute = 84;
    public static final int cubicMetersPerSecond = 85;
    public static final int imperialGallonsPerMinute = 86;
    public static final int litersPerSecond = 87;
    public static final int litersPerMinute = 88;
    public static final int usGallonsPerMinute = 89;
    public static final int degreesAngular = 90;
    public static final int degreesCelsiusPerHour = 91;
    public static final int degreesCelsiusPerMinute = 92;
    public static final int degreesFahrenheitPerHour = 93;
    public static final int degreesFahrenheitPerMinute = 94;
    public static final int noUnits = 95;
    public static final int partsPerMillion = 96;
    public static final int partsPerBillion = 97;
    public static final int percent = 98;
    public static final int percentPerSecond = 99;
    public static final int perMinute = 100;
    public static final int perSecond = 101;
    public static final int psiPerDegreeFahrenheit = 102;
    public static final int radians = 103;
    public static final int revolutionsPerMinute = 104;

    public BACnetEngineeringUnits() {
    }

    public BACnetEngineeringUnits(int value) {
        super(value);
    }

    /** The name of a unit, or the number. */
    public static String tagString(int value) {
        return Tags.ofConstants(BACnetEngineeringUnits.class).text(value);
    }

    public static BACnetEngineeringUnits noUnits() {
        return new BACnetEngineeringUnits(noUnits);
    }

    @Override
    Tags tags() {
        return Tags.ofConstants(BACnetEngineeringUnits.class);
    }
}
