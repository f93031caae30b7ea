/*
 * Groups game settings as plain fields with no methods: a static country list shared by the whole
 * process, six fixed integers, and an array of country names. Each instance builds its own copies
 * of the two arrays, while SelectedCountries exists once for the class.
 */
package torvavo.learntheworldlite.app;

import java.util.List;

/* Settings variables */

public class SettingsVars {

    /**
     * Static, so one list is shared across all instances; it stays null until something assigns
     * it.
     */
    public static List<countries> SelectedCountries;

    /**
     * Six fixed integers, created anew for each instance of the class.
     */
    int[] ShortListOfCountriesWhoCanPlay  = new int[] {234,
            201,
            80,
            233,
            44,
            12};


    /**
     * Names are plain strings, so any comparison against them must use the same spelling and
     * abbreviations, such as "Is." and "I." for islands and "&" for "and".
     */
    public String[] ExcludedCountries = new String[]{
            "Ukraine",
            "Russia",
            "Reunion",
            "Aruba",
            "Bouvet I.",
            "Djibouti",
            "El Salvador",
            "Falkland Is.",
            "Gabon",
            "Glorioso Is.",
            "Montserrat",
            "Northern Mariana Is.",
            "Palau",
            "St. Lucia",
            "St. Pierre & Miquelon",
            "Swaziland",
            "Vatican City",
            "Nauru",
            "Tokelau",
            "Micronesia",
            "Howland I.",
            "Trinidad & Tobago",
            "American Samoa",
            "Antigua & Barbuda",
            "Botswana",
            "Guinea-Bissau",
            "Isle of Man",
            "Malawi",
            "Paracel Is.",
            "Timor Leste",
            "Virgin Is.",
            "Faroe Is.",
            "Jan Mayen",
            "Grenada",
            "Heard I. & McDonald Is.",
            "Jarvis I.",
            "Spratly Is.",
            "Norfolk I.",
            "British Indian Ocean Territory",
            "French Polynesia",
            "Gibraltar",
            "Turks & Caicos Is.",
            "San Marino",
            "West Bank",
            "Baker I.",
            "Benin",
            "Samoa",
            "Cocos Is.",
            "Marshall Is.",
            "Solomon Is.",
            "South Georgia & the South Sandwich Is.",
            "Wallis & Futuna",
            "Christmas I.",
            "Cook Is.",
            "St. Vincent & the Grenadines",
            "Niue",
            "Samoe",
            "The Bahamas",
            "French Southern & Antarctic Lands",
            "Western Sahara",
            "Johnston Atoll",
            "Wake I.",
            "Juan De Nova I.",
            "Midway Is.",
            "Pitcairn Is.",
            "Sao Tome & Principe",
            "Bouvet I."
    };

}
