package altefen.studies.jalvifen.ui.menu

/** The screens the More page and the password change move between. */
enum class FragmentType { MORE, RESET_PASSWORD }
