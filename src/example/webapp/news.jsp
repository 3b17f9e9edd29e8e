News
