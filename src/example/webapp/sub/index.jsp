Sub home
